/*
 * Callback contract through which a loaded list of reflections reaches its view.
 */
package app.reflection;

import au.com.dortelio.entity.ReflectionEntity;

import java.util.List;

import app.mvp.base.MvpView;

public interface ReflectionView extends MvpView {
    void showReflections(List<ReflectionEntity> reflections);
}
