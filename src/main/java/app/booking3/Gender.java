/*
 * Lists three gender values: male, female and others.
 */
package app.booking3;

public enum Gender {MALE, FEMALE, OTHERS}
