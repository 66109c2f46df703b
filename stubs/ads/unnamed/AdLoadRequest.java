package unnamed;

/**
 * Stand-in for the ads SDK's ad request; it carries nothing.
 */
public class AdLoadRequest {

    public static class AdRequestBuilder {

        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
