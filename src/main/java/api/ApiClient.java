package api;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one client of the backend API. The Retrofit behind it is built once (Gson for bodies, RxJava 2
 * for the Observable endpoints) and shared by every ApiClient; the fields are that one ApiService
 * under the names the callers use.
 */
public final class ApiClient {

    /**
     * System property with the backend's base URL, e.g. "http://localhost:8080/" (the default).
     * The start command and the tests set it to the backend stand-in.
     */
    public static final String BASE_URL_PROPERTY = "app.base.url";

    private static String builtFor;
    private static ApiService built;

    public final ApiService service;
    public final ApiService api;
    public final ApiService apiService;
    public final ApiService apiClient;
    public final ApiService client;
    public final ApiService rxService;
    public final ApiService postService;
    public final ApiService boardService;
    public final ApiService bookingService;
    public final ApiService userService;
    public final ApiService medicationService;
    public final ApiService familyApi;
    public final ApiService incidentApi;
    public final ApiService mainApi;
    public final ApiService reportApi;

    public ApiClient() {
        service = sharedService();
        api = service;
        apiService = service;
        apiClient = service;
        client = service;
        rxService = service;
        postService = service;
        boardService = service;
        bookingService = service;
        userService = service;
        medicationService = service;
        familyApi = service;
        incidentApi = service;
        mainApi = service;
        reportApi = service;
    }

    /** Puts child into body under key, then hands out a client to send body with. */
    public static ApiClient request(JsonObject body, String key, JsonObject child) {
        body.add(key, child);
        return new ApiClient();
    }

    /** Builds the Retrofit on first use, and again only if the base URL setting has changed. */
    private static synchronized ApiService sharedService() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/");
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (built == null || !baseUrl.equals(builtFor)) {
            OkHttpClient http = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            built = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(http)
                    // Answers on the main thread, as Retrofit does on a device (off a device, e.g. under Robolectric, it would not).
                    .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            builtFor = baseUrl;
        }
        return built;
    }
}
