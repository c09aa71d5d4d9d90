// Stand-in for Firebase Storage's com.google.firebase.storage.FirebaseStorage (not on Maven Central):
// objects are kept by the app's backend under <app.base.url>files/<path> instead of a storage bucket.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final String baseUrl;

    private FirebaseStorage(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** The bucket is the backend named by the system property app.base.url (the app's base URL setting). */
    public static synchronized FirebaseStorage getInstance() {
        String url = System.getProperty("app.base.url", "http://localhost:8080/");
        if (instance == null || !instance.baseUrl.equals(url.endsWith("/") ? url : url + "/")) {
            instance = new FirebaseStorage(url);
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    String urlOf(String path) {
        return baseUrl + "files/" + path;
    }
}
