/*
 * Callable whose constructor picks one of two jobs, which call() runs later. One validates a media
 * entity's URL with MediaValidator; the other deletes a user's rows by id from the login screen's
 * database and returns 1. taskType records the choice, and primary and secondary hold the job's
 * two inputs, which call() casts back to the types that constructor took.
 */
package app.collage;

import android.content.Context;

import au.com.dortelio.dao.AppDatabase;
import au.com.dortelio.entity.MediaEntity;

import utils.MediaValidator;

import java.util.Objects;
import java.util.concurrent.Callable;

import login.LoginPresenterView;

public final class BackgroundTask implements Callable {

    public BackgroundTask(Context context, MediaEntity mediaEntity) {
        this.taskType = 0;
        this.primary = context;
        this.secondary = mediaEntity;

    }

    public BackgroundTask(LoginPresenterView loginPresenterView, String str) {
        this.taskType = 1;
        this.primary = loginPresenterView;
        this.secondary = str;

    }

    @Override
    public final Object call() {
        switch (this.taskType) {
            case 0:
                Context context = (Context) this.primary;
                MediaEntity mediaEntity = (MediaEntity) this.secondary;
                return new MediaValidator().validate(context, mediaEntity.getMediaUrl());
            default:
                LoginPresenterView loginPresenterView = (LoginPresenterView) this.primary;
                String str = (String) this.secondary;
                AppDatabase appDatabase = loginPresenterView.database;
                // A null database stops here with NullPointerException, before any delete.
                Objects.requireNonNull(appDatabase);
                appDatabase.userDao().deleteByUserId(str);
                return 1;
        }
    }

    public final int taskType;
    public final Object primary;
    public final Object secondary;

}
