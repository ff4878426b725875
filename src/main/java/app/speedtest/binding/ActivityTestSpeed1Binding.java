/*
 * Binds the speed-test screen's layout to typed fields. inflate creates the view tree from
 * activity_test_speed1 and passes it to bind, which looks up each required child by ID and builds
 * a holder for the root and thirteen child views. A missing child makes bind throw with that ID's
 * resource name, so a layout that drops or renames one fails when bound rather than later on a
 * null field. getRoot returns the view to show.
 */
package app.speedtest.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alvaza.cmwifi.view.MyToolbar;
import com.alvaza.wind.wifi.R;
import com.talletra.app.view.TestSpeedLoadingView;

public final class ActivityTestSpeed1Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linSpeedText;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final LottieAnimationView lottieDelay;

  /**
   * This field and lottieUpload are TestSpeedLoadingView instances, not Lottie views, whatever
   * their names suggest.
   */
  @NonNull
  public final TestSpeedLoadingView lottieDownload;

  @NonNull
  public final TestSpeedLoadingView lottieUpload;

  @NonNull
  public final MyToolbar toolBar;

  @NonNull
  public final TextView tvDownloadSpeed;

  @NonNull
  public final TextView tvNetDelay;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTestSpeed;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUploadSpeed;

  /**
   * Takes views that bind has already found and does no lookup itself, so direct callers must pass
   * the right non-null views.
   */
  public ActivityTestSpeed1Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linSpeedText, @NonNull LottieAnimationView lottie,
      @NonNull LottieAnimationView lottieDelay, @NonNull TestSpeedLoadingView lottieDownload,
      @NonNull TestSpeedLoadingView lottieUpload, @NonNull MyToolbar toolBar,
      @NonNull TextView tvDownloadSpeed, @NonNull TextView tvNetDelay, @NonNull TextView tvSpeed,
      @NonNull TextView tvTestSpeed, @NonNull TextView tvTip, @NonNull TextView tvUnit,
      @NonNull TextView tvUploadSpeed) {
    this.rootView = rootView;
    this.linSpeedText = linSpeedText;
    this.lottie = lottie;
    this.lottieDelay = lottieDelay;
    this.lottieDownload = lottieDownload;
    this.lottieUpload = lottieUpload;
    this.toolBar = toolBar;
    this.tvDownloadSpeed = tvDownloadSpeed;
    this.tvNetDelay = tvNetDelay;
    this.tvSpeed = tvSpeed;
    this.tvTestSpeed = tvTestSpeed;
    this.tvTip = tvTip;
    this.tvUnit = tvUnit;
    this.tvUploadSpeed = tvUploadSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestSpeed1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestSpeed1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching keeps the returned view as the layout's own root, which is
    // then added by hand; true would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.activity_test_speed1, parent, false);
    if (attachToParent) {
      // attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestSpeed1Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the missing ID, so
    // the code after the block can name it.
    missingId: {
      id = R.id.lin_speed_text;
      LinearLayout linSpeedText = rootView.findViewById(id);
      if (linSpeedText == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = rootView.findViewById(id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.lottie_delay;
      LottieAnimationView lottieDelay = rootView.findViewById(id);
      if (lottieDelay == null) {
        break missingId;
      }

      id = R.id.lottie_download;
      TestSpeedLoadingView lottieDownload = rootView.findViewById(id);
      if (lottieDownload == null) {
        break missingId;
      }

      id = R.id.lottie_upload;
      TestSpeedLoadingView lottieUpload = rootView.findViewById(id);
      if (lottieUpload == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      MyToolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_download_speed;
      TextView tvDownloadSpeed = rootView.findViewById(id);
      if (tvDownloadSpeed == null) {
        break missingId;
      }

      id = R.id.tv_net_delay;
      TextView tvNetDelay = rootView.findViewById(id);
      if (tvNetDelay == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_test_speed;
      TextView tvTestSpeed = rootView.findViewById(id);
      if (tvTestSpeed == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_upload_speed;
      TextView tvUploadSpeed = rootView.findViewById(id);
      if (tvUploadSpeed == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityTestSpeed1Binding((ConstraintLayout) rootView, linSpeedText, lottie,
          lottieDelay, lottieDownload, lottieUpload, toolBar, tvDownloadSpeed, tvNetDelay, tvSpeed,
          tvTestSpeed, tvTip, tvUnit, tvUploadSpeed);
    }
    // Turns the numeric ID into its resource name so the message shows the layout's ID rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
