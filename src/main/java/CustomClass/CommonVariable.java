/*
 * Keeps one Common instance, created on class load, so callers can reach the instance method
 * createImage.
 */
package CustomClass;

/**
 * The shared Common instance, for its instance methods.
 */
public class CommonVariable {
	public static Common common = new Common();
}
