/*
 * An empty type with no fields or methods, so it carries no data.
 */
package com.tellerel.sdk2.beans;

public class PhoneCode {
}
