/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.norvavio.admin.chat;

public class RequestSent {
}
