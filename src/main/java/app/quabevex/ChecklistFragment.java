package app.quabevex;

import au.com.dortelio.entity.UserEntity;

import common.ChildrenParser;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * The children parsed for the parent menu: stores them (as an ArrayList) in the menu loader's
 * reference.
 */
public final class ChecklistFragment implements ChildrenParser.Callback {
    public final Ref.ObjectRef childRef;

    public ChecklistFragment(Ref.ObjectRef childRef) {
        this.childRef = childRef;
    }

    @Override
    public void onChildren(List<UserEntity> children) {
        childRef.element = new ArrayList<>(children);
    }
}
