/*
 * An empty interface that declares no methods and no nested types.
 */
package com.norvavio.admin.commonActivities.fragments.InstituteDashboardFragment;

public interface ContractInstituteDashboardFragment {

}
