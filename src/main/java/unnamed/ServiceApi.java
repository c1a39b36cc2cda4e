package unnamed;

/**
 * A named service API; O is the type of options a client of it is made with.
 */
public final class ServiceApi<O extends ServiceApi.Options> {

    public interface Options {
    }

    private final String name;

    public ServiceApi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
