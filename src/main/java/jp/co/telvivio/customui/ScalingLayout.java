/*
 * Measures a FrameLayout so its size follows a configured x:y ratio, or sizes taken from the same
 * two numbers in dp. Attributes set the two integers and two flags once at construction, and
 * onMeasure rewrites the incoming specs before handing them to FrameLayout's own measuring. Either
 * number being 0 measures the layout as 0 by 0.
 */
package jp.co.telvivio.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.telvivio.android.dreamcocktaillite.R;

/**
 * This layout is a FrameLayout which sizes itself to keep the configured width-to-height ratio.
 */
//CSOFF: RedundantModifier
//CSOFF: MagicNumber
//CSOFF: LocalVariableNameCheck
public class ScalingLayout extends FrameLayout {

  /**
   * Used as the two terms of a ratio, or as sizes in dp when ratio scaling is turned off.
   */
  private int mScaleX = 1;
  private int mScaleY = 1;
  /**
   * Field defaults to false, but initAttribute sets it to true when the attribute is absent.
   */
  private boolean mSmallScaling = false;
  private boolean mAdjustScaling = false;

  public ScalingLayout(Context context) {
    super(context);
    initAttribute(context, null);
  }

  public ScalingLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttribute(context, attrs);
  }

  public ScalingLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttribute(context, attrs);
  }

  protected void initAttribute(Context context, AttributeSet attrs){
    final TypedArray typedArray = context.obtainStyledAttributes(
        attrs, R.styleable.ScalingLayout, 0, 0);

    if(typedArray != null){
      mScaleX = typedArray.getInteger(R.styleable.ScalingLayout_scaleX, 1);
      mScaleY = typedArray.getInteger(R.styleable.ScalingLayout_scaleY, 1);
      mSmallScaling = typedArray.getBoolean(R.styleable.ScalingLayout_smallScaling, true);
      mAdjustScaling = typedArray.getBoolean(R.styleable.ScalingLayout_adjustScaling, false);
      typedArray.recycle();
    }
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    int specModeW   = MeasureSpec.getMode(widthMeasureSpec);
    int specSizeW   = MeasureSpec.getSize(widthMeasureSpec);
    int specModeH   = MeasureSpec.getMode(heightMeasureSpec);
    int specSizeH   = MeasureSpec.getSize(heightMeasureSpec);

    int x = mScaleX;
    int y = mScaleY;
    if (x != 0 && y != 0) {
      int width  = specSizeW;
      int height = specSizeH;
      boolean isSmallScaling = true;

      // The ratio is dropped only when small scaling is off and both numbers exceed the offered
      // pixel sizes.
      if(!mSmallScaling && x > width && y > height){
        isSmallScaling = false;
      }

      if(isSmallScaling){
        if (x > y) {
          if (specModeW == MeasureSpec.AT_MOST && x > 0 && y > 0) {
            float rate = y / (float) x;
            // For 16:9 offered 1080 by 1920, the rate is 0.5625 and 1920 / 1080 is larger, so
            // height becomes 1080 * 0.5625 = 607.
            if (specSizeH / (float) specSizeW < rate) {
              if (rate != 0) {
                width = (int) (specSizeH / rate);
              }
            } else {
              height = (int) (specSizeW * rate);
            }

            // Only the width spec is made exact; the height keeps its original mode with the new
            // size.
            specModeW = MeasureSpec.EXACTLY;
          }
        } else {
          if (specModeH == MeasureSpec.AT_MOST && x > 0 && y > 0) {
            float rate = x / (float) y;
            // For 3:4 offered 600 by 1000, 600 / 1000 is under 0.75, so height becomes 600 / 0.75
            // = 800.
            if (specSizeW / (float) specSizeH < rate) {
              height = (int) (specSizeW / rate);
            } else {
              width = (int) (specSizeH * rate);
            }

            specModeH = MeasureSpec.EXACTLY;
          }
        }
      }
      else{
        float density = getResources().getDisplayMetrics().density;
        if(specModeW == MeasureSpec.AT_MOST){
          // Values 200 and 100 at density 2 give 400 by 200, but only on an axis whose spec is
          // AT_MOST.
          width = (int)(x * density);
        }
        if(specModeH == MeasureSpec.AT_MOST){
          height = (int)(y * density);
        }

        // Without adjustScaling the dp sizes are capped at the offered sizes; with it they may
        // exceed them.
        if(!mAdjustScaling){
          width = Math.min(width, specSizeW);
          height = Math.min(height, specSizeH);
        }
      }

      super.onMeasure(
          MeasureSpec.makeMeasureSpec(width, specModeW), 
          MeasureSpec.makeMeasureSpec(height, specModeH));
    } else {
      setMeasuredDimension(0, 0);
    }

  }

}
