/*
 * Returns a new ApiClient after a Kotlin null check on sign, which uses isExistPath as the
 * parameter name in its failure message.
 */
package app.board;

import kotlin.jvm.internal.Intrinsics;

import api.ApiClient;

public final class RequestFactory {

  public static ApiClient createRequest(
      String sign, String isExistPath
  ) {
    Intrinsics.checkNotNullParameter(sign, isExistPath);
    return new ApiClient();
  }
}
