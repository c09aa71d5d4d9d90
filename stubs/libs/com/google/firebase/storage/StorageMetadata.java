// Stand-in for Firebase Storage's com.google.firebase.storage.StorageMetadata (not on Maven Central).
package com.google.firebase.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds only custom metadata and cache control, while the Firebase class also carries content type
 * and other fields.
 */
public class StorageMetadata {

    private final Map<String, String> customMetadata = new LinkedHashMap<>();
    private String cacheControl;

    public StorageMetadata() {
    }

    public String getCustomMetadata(String key) {
        return customMetadata.get(key);
    }

    public Set<String> getCustomMetadataKeys() {
        return customMetadata.keySet();
    }

    public String getCacheControl() {
        return cacheControl;
    }

    public static class Builder {

        private final StorageMetadata metadata = new StorageMetadata();

        public Builder setCustomMetadata(String key, String value) {
            metadata.customMetadata.put(key, value);
            return this;
        }

        public Builder setCacheControl(String cacheControl) {
            metadata.cacheControl = cacheControl;
            return this;
        }

        public StorageMetadata build() {
            StorageMetadata built = new StorageMetadata();
            built.customMetadata.putAll(metadata.customMetadata);
            built.cacheControl = metadata.cacheControl;
            return built;
        }
    }
}
