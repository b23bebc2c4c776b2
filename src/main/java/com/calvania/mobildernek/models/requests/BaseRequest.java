/*
 * Empty class with no fields or methods, so it carries no state.
 */
package com.calvania.mobildernek.models.requests;

public class BaseRequest {
}
