package unnamed;

/**
 * Stand-in for the ads SDK's error on showing a full-screen ad; it carries nothing.
 */
public class AdShowError {
}
