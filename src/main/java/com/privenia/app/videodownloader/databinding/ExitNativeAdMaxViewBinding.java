/*
 * Inflates the exit_native_ad_max_view layout and checks in one pass that nine named views exist,
 * including ad_label nested inside label_ad, before wrapping the root. Unlike the other bindings
 * it has no bind method and no attachToParent flag. The root is never added to parent, and the
 * result exposes only the root and adMedia.
 */
package com.privenia.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privenia.app.videodownloader.R;

public final class ExitNativeAdMaxViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adMedia;

  public ExitNativeAdMaxViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adMedia) {
    this.rootView = rootView;
    this.adMedia = adMedia;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitNativeAdMaxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent, which may be null, only shapes the root's layout parameters. The caller must attach
    // the returned root itself.
    View root = inflater.inflate(R.layout.exit_native_ad_max_view, parent, false);
    int id;
    missingId: {
      // Every lookup below must succeed for inflation to finish, even for views the binding does
      // not keep. The first missing id is the one reported.
      id = R.id.ad_action_container;
      CardView adActionContainer = ViewBindings.findChildViewById(root, id);
      if (adActionContainer == null) {
        break missingId;
      }

      id = R.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(root, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(root, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button adCallToAction = ViewBindings.findChildViewById(root, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(root, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      FrameLayout adMedia = ViewBindings.findChildViewById(root, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.bottom_info_container;
      ConstraintLayout bottomInfoContainer = ViewBindings.findChildViewById(root, id);
      if (bottomInfoContainer == null) {
        break missingId;
      }

      id = R.id.label_ad;
      View labelAd = ViewBindings.findChildViewById(root, id);
      if (labelAd == null) {
        break missingId;
      }
      id = R.id.ad_label;
      // Searched inside labelAd rather than root, so ad_label must be a descendant of the label_ad
      // view.
      TextView adLabel = ViewBindings.findChildViewById(labelAd, id);
      if (adLabel == null) {
        break missingId;
      }
      // label_ad must be a FrameLayout, or this cast throws ClassCastException.
      FrameLayout labelAdBinding = (FrameLayout) labelAd;

      id = R.id.top_info_container;
      ConstraintLayout topInfoContainer = ViewBindings.findChildViewById(root, id);
      if (topInfoContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout.
      return new ExitNativeAdMaxViewBinding((ConstraintLayout) root, adMedia);
    }
    // root.getResources resolves the numeric id to its resource name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
