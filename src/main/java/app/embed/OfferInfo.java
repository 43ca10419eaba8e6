/*
 * Holds an update offer's build number, size in bytes, sha string and download url as an immutable
 * value compared field by field.
 */
package app.embed;

public final class OfferInfo {
    public final long buildNumber;
    public final long bytes;
    public final String sha;
    public final String url;

    public OfferInfo(long buildNumber, long bytes, String sha, String url) {
        this.buildNumber = buildNumber;
        this.bytes = bytes;
        this.sha = sha;
        this.url = url;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof OfferInfo) {
            OfferInfo offerInfo = (OfferInfo) obj;
            // equals and hashCode dereference sha and url directly, so both are expected to be
            // non-null.
            return this.buildNumber == offerInfo.buildNumber && this.bytes == offerInfo.bytes && this.sha.equals(offerInfo.sha) && this.url.equals(offerInfo.url);
        }
        return false;
    }

    public final int hashCode() {
        // Combines fields in declaration order with multiplier 31: ((h(build)*31 + h(bytes))*31 +
        // h(sha))*31 + h(url).
        return this.url.hashCode() + ((this.sha.hashCode() + ((Long.hashCode(this.bytes) + (Long.hashCode(this.buildNumber) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "Offer(build=" + this.buildNumber + ", bytes=" + this.bytes + ", sha=" + this.sha + ", url=" + this.url + ")";
    }
}
