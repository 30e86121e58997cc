/*
 * An empty class with no fields and no methods besides the default constructor.
 */
package com.norvavio.admin.commonActivities.fragments.InstituteDashboardFragment;

public class PresenterInstituteDashboardFragment {

}
