/*
 * Gives the plain fragment SearchMaxNativeAdFragment field injection from a fragment-scoped
 * component. The first onAttach wraps the host context and reads the get-context flag once, then
 * casts the lazily built component to SearchMaxNativeAdFragment_GeneratedInjector. getContext,
 * onGetLayoutInflater and the view model factory all return objects that lead back to that same
 * component. The Activity overload of onAttach fails if a later attach brings a different activity
 * than the one the wrapper holds.
 */
package com.privenia.app.videodownloader.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base class for SearchMaxNativeAdFragment; it injects on attach and wraps the fragment's context.
 */
public abstract class Hilt_SearchMaxNativeAdFragment extends Fragment implements GeneratedComponentManager {
  /**
   * Built on the first attach and kept afterwards; nothing here resets it when the fragment
   * detaches.
   */
  public ViewComponentManager.FragmentContextWrapper componentContext;

  /**
   * Only meaningful after initializeComponentContext has run, since that is where it is read.
   */
  public boolean disableGetContextFix;

  /**
   * Null until generatedComponent() first runs; volatile so the unlocked check sees a manager
   * written by another thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * The flag is set ahead of the injector call, so a throwing injection does not run again on a
   * later attach.
   */
  public boolean injected = false;

  public Hilt_SearchMaxNativeAdFragment() {
    super();
  }

  /**
   * Forwards a content layout id to Fragment's constructor so the fragment inflates that layout
   * itself.
   */
  public Hilt_SearchMaxNativeAdFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  // Returns the Hilt-wrapped context, or null while the fragment is not attached.
  @Override
  public final Context getContext() {
    // If the fix is disabled, a detached fragment still returns the wrapper built earlier.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Called either while attached or after detach with the fix disabled; builds the wrapper here
    // if no attach has built it yet.
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // Builds the wrapper before the component is requested and the fields are filled.
    initializeComponentContext();

    // The flag limits injection to the first attach, whichever onAttach overload runs.
    if (!injected) {
      injected = true;
      ((SearchMaxNativeAdFragment_GeneratedInjector) generatedComponent()).injectSearchMaxNativeAdFragment((SearchMaxNativeAdFragment) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // A retained fragment reattached to a different activity would keep a wrapper bound to the old
    // one; that fails here.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, 
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();

    if (!injected) {
      injected = true;
      ((SearchMaxNativeAdFragment_GeneratedInjector) generatedComponent()).injectSearchMaxNativeAdFragment((SearchMaxNativeAdFragment) this);
    }
  }

  /**
   * Created once from the first attached context, and the fix flag is read at the same time.
   */
  public final void initializeComponentContext() {
    // Guarded by null, so the first attached context decides both the wrapper and the flag for the
    // fragment's lifetime.
    if (componentContext == null) {
      // Uses super.getContext() because this class's own getContext would call back into this
      // method before componentContext is set.
      componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a wrapper context so view-level injection can find this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking, so concurrent callers create only one component manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt ViewModels are created with injected dependencies.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
