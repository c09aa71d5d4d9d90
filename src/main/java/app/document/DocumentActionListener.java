/*
 * Handles clicks on the document detail screen, where the index fixed at construction picks the
 * action. Index 0 sends an acknowledgement directly when the document has no questions; otherwise
 * it opens the question screen with the document and the staff flag. Other indices print the
 * detail WebView through the system PrintManager under the document's title. The acknowledgement
 * reply goes to the presenter's shared callback, which hides the loading view that this listener
 * shows.
 */
package app.document;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.ui.documents.details.DocumentDetailActivity;
import au.com.dortelio.ui.documents.questions.DocumentQuestionActivity;

import com.google.gson.JsonObject;

import utils.SessionStore;

import kotlin.jvm.internal.Intrinsics;

import ids.ViewIds;

import api.ApiClient;

import retrofit2.Call;

public final class DocumentActionListener implements View.OnClickListener {

  public final DocumentDetailActivity activity;
  /**
   * Fixed per instance, so a screen creates one listener per action.
   */
  public final int index;

  public DocumentActionListener(DocumentDetailActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }


  // Index 0 acknowledges or answers the document, any other index prints it.
  @Override
  public final void onClick(View view) {
    switch (index) {
      case 0: {
        SettingEntity document = activity.mDocument;
        // Only a null question list acknowledges directly; an empty but non-null list still opens
        // the question screen.
        if (document.getQuestions() == null) {
          DocumentPresenter presenter = activity.getViewModel();
          String docId = activity.mDocument.getDocId();
          // A null document id throws here, before the loading view is shown or any request is
          // made.
          Intrinsics.checkNotNull(docId);
          // Any non-zero documentStaff, for example 2, takes the staff endpoint.
          boolean isStaff = activity.documentStaff != 0;
          DocumentView documentView = presenter.view;
          if (documentView != null) {
            documentView.showLoading();
          }
          JsonObject body = new JsonObject();
          JsonObject request = new JsonObject();
          body.addProperty("Id", SessionStore.getUserId());
          body.addProperty("Token", SessionStore.getToken());
          body.addProperty("DocumentId", docId);
          body.addProperty("CentreId", SessionStore.getCentreId());
          // The body is nested under "staff" with surname and first name added, or under "user"
          // with UserType added; Id, Token, DocumentId and CentreId are always present.
          Call<BaseEntity> call;
          if (isStaff) {
            body.addProperty("Surname", SessionStore.getSurname());
            body.addProperty("Firstname", SessionStore.getFirstName());
            request.add("staff", body);
            call = new ApiClient().service.acknowledgeStaffDocuments(request);
          } else {
            body.addProperty("UserType", SessionStore.getUserType());
            request.add("user", body);
            call = new ApiClient().service.acknowledgeCentreDocuments(request);
          }
          // The call runs asynchronously and its result reaches
          // DocumentPresenter.AcknowledgeCallback.onResponse.
          call.enqueue(presenter.callback);
        } else {
          Intent intent = new Intent(activity, DocumentQuestionActivity.class);
          // The cast makes putExtra send the document as a Parcelable, and it throws
          // ClassCastException if SettingEntity is not one.
          intent.putExtra("INTENT_DOCUMENT_QUESTION", (Parcelable) activity.mDocument);
          intent.putExtra("intent_document_staff", activity.documentStaff);
          // The activity receives this screen's result under request code 1111.
          activity.startActivityForResult(intent, 1111);
        }
        return;
      }
      default: {
        Context context = activity.mContext;
        // "print" is the PRINT_SERVICE name; with a null context the manager stays null, and the
        // adapter is still built but never printed.
        PrintManager printManager = (PrintManager) (context == null ? null : context.getSystemService("print"));
        WebView webView = (WebView) activity.findCachedViewById(ViewIds.document_detail_wv);
        String title = activity.mDocument.getTitle();
        Intrinsics.checkNotNull(title);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(title);
        if (printManager != null) {
          String jobTitle = activity.mDocument.getTitle();
          Intrinsics.checkNotNull(jobTitle);
          printManager.print(jobTitle, printAdapter, new PrintAttributes.Builder().build());
        }
        return;
      }
    }
  }
}
