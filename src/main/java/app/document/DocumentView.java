/*
 * View contract for showing a document and the outcome of acknowledging it.
 */
package app.document;

import au.com.dortelio.entity.SettingEntity;

import app.mvp.base.MvpView;

public interface DocumentView extends MvpView {

  void showDocument(SettingEntity document);

  void showAcknowledgement(boolean isSucceed);
}
