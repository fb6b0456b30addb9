/*
 * Lists two result values, SUCCESS and FAILURE, for an operation.
 */
package app.booking3;

public enum Outcome {SUCCESS, FAILURE}
