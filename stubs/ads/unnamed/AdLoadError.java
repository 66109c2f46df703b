package unnamed;

/**
 * Stand-in for the ads SDK's load error.
 */
public class AdLoadError {

    private final int code;
    private final String domain;
    private final String message;

    public AdLoadError(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getMessage() {
        return message;
    }
}
