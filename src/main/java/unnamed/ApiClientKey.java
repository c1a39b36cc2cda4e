/*
 * A map key built from an API client, its options and a tag. equals and hashCode both use exactly
 * these three, so two keys built from equal parts match each other in hashed collections.
 */
package unnamed;

public final class ApiClientKey<O extends ServiceApi.Options> {
    public final ServiceApi<O> client;
    public final O option;
    public final String tag;
    public final int hash;

    public ApiClientKey(ServiceApi<O> client, O option, String tag) {
        this.client = client;
        this.option = option;
        this.tag = tag;
        // The hash is computed once here from the final fields, and hashCode returns this cached
        // value instead of recomputing it on every lookup.
        this.hash = ObjectUtils.hash(new Object[]{this.client, this.option, this.tag});
    }

    public static <O extends ServiceApi.Options> ApiClientKey<O> create(ServiceApi<O> api, O options, String tag) {
        return new ApiClientKey(api, options, tag);
    }

    public final String getClientName() {
        return this.client.getName();
    }

    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof ApiClientKey)) {
            return false;
        } else {
            ApiClientKey that = (ApiClientKey)other;
            return ObjectUtils.equal(this.client, that.client) && ObjectUtils.equal(this.option, that.option) && ObjectUtils.equal(this.tag, that.tag);
        }
    }

    public final int hashCode() {
        return this.hash;
    }
}
