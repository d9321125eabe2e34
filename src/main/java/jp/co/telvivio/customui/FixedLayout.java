package jp.co.telvivio.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.telvivio.android.dreamcocktaillite.R;

/**
 * This class is the Fixed Layout which takes an original size and lays out child views scaled to it.
 */
public class FixedLayout extends ViewGroup {

    /**
     * Design-space size used when the width or height attribute is absent.
     */
    private static final int DEFAULT_ORIGINAL_WIDTH  = 320;
    private static final int DEFAULT_ORIGINAL_HEIGHT = 480;
    
    private float mScaleX = 1.0f;
    private float mScaleY = 1.0f;
    
    private int mOrgWidth   = DEFAULT_ORIGINAL_WIDTH;
    private int mOrgHeight  = DEFAULT_ORIGINAL_HEIGHT;
    
    private boolean mFixedAspect     = true;	// Keep Scale X- Y ratio
    private boolean mFontScaling     = false; // Resize font size
    
    /**
     * Set after the first layout so fonts are scaled only once; later layouts would otherwise
     * multiply text sizes again.
     */
    private boolean mInitLayout    = false; // Initilize layout
    
    public FixedLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FixedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FixedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedLayout);
        mOrgWidth   = typedArray.getDimensionPixelSize(R.styleable.FixedLayout_orgWidth,
                DEFAULT_ORIGINAL_WIDTH);
        mOrgHeight  = typedArray.getDimensionPixelSize(R.styleable.FixedLayout_orgHeight,
                DEFAULT_ORIGINAL_HEIGHT);
        // With no attribute, font scaling is on, overriding the field's initial false.
        mFontScaling = typedArray.getBoolean(R.styleable.FixedLayout_fontResize, true);
        typedArray.recycle();
    }
    
    /**
     * Create the default layout parameters.
     * @return FixedLayoutParams
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams(){
        // Children added without parameters fill the parent.
        return new FixedLayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    
    /**
     * Returns a new set of layout parameters based on the supplied attributes set.
     * 
     * @param attrs the attributes to build the layout parameters from
     * @return an instance of ViewGroup.LayoutParams or one of its descendants
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs){
        return new FixedLayoutParams(getContext(), attrs);
    }
    
    /**
     * Validates layout parameters.
     * 
     * @param p layout parameters
     * @return boolean true if p is FixedLayoutParams
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other types makes addView convert them through generateLayoutParams, so the
        // cast in onLayout holds.
        return p instanceof FixedLayoutParams;
    }
    
    /**
     * A ViewGroup needs to implement this method to supply the correct LayoutParams subclass for 
     * all of its children.
     * @return FixedLayoutParams
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p){
        return new FixedLayoutParams(p);
    }
    
    /**
     * Recomputes scale from the final bounds, then measures each child at exactly its scaled size
     * and places it at its scaled position. A zero original size leaves that axis at 1.0.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Scalingrate
        if (mOrgWidth == 0){
            mScaleX = 1.0f;
        }
        else{
            // For example, 480 px of width against the default 320 gives a scale of 1.5.
            mScaleX = (r - l) / (float)mOrgWidth;
        }
        
        if (mOrgHeight == 0){
            mScaleY = 1.0f;
        }
        else{
            mScaleY = (b - t) / (float)mOrgHeight;
        }
        
        // When aspect is not fixed, both axes take the larger factor, so content may overflow the
        // shorter side.
        if (!mFixedAspect){
            if (mScaleX > mScaleY){
                mScaleY = mScaleX;
            }
            else if (mScaleY > mScaleX){
                mScaleX = mScaleY;
            }
        }
        
        int count = getChildCount();
        
        for (int i = 0; i < count; i++){
            View child = getChildAt(i);
            if (child.getVisibility() != GONE){
                FixedLayoutParams lp = (FixedLayoutParams) child.getLayoutParams();
                int width = lp.width;
                int height = lp.height;
                
                // WRAP_CONTENT keeps the measured size unscaled and MATCH_PARENT takes this layout's
                // size; any other value is a design-space length, so 100 at scale 1.5 becomes 150.
                if (lp.width == LayoutParams.WRAP_CONTENT){
                    width = child.getMeasuredWidth();
                }
                else if (lp.width == LayoutParams.MATCH_PARENT){
                    width = r - l;
                }
                else{
                    width = (int)(width * mScaleX);
                }
                
                if (lp.height == LayoutParams.WRAP_CONTENT){
                    height = child.getMeasuredHeight();
                }
                else if (lp.height == LayoutParams.MATCH_PARENT){
                    height = b - t;
                }
                else{
                    height = (int)(height * mScaleY);
                }
                
                // Runs before measure so the new text size is part of the child's measurement.
                if (mFontScaling && !mInitLayout){
                    resizeFont(child);
                }
                
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                
                // Position scales but width and height are added already scaled; posX 40 at scale
                // 1.5 puts the left edge at 60.
                child.layout((int)(lp.posX * mScaleX), (int)(lp.posY * mScaleY), 
                        (int)(lp.posX * mScaleX + width), 
                        (int)(lp.posY * mScaleY + height));
            }
        }
        
        mInitLayout = true;
    }
    
    /**
     * Scales text by the vertical factor only. For a group, only direct children that are
     * TextViews are visited; nested groups are not descended into.
     */
    protected void resizeFont(View rootView){
        if (rootView instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) rootView;
            int viewCount = viewGroup.getChildCount();
            for (int viewIndex = 0; viewIndex < viewCount; viewIndex++) {
                View childView = viewGroup.getChildAt(viewIndex);
                if (childView instanceof TextView){
                    resizeFont(childView);
                }
            }
        }
        else if(rootView instanceof TextView){
            TextView textView = (TextView) rootView;
            // A 20 px font at scale 1.5 becomes 30 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * mScaleY);
        }
    }
    
    /**
     * Children are measured with this layout's own specs, not scaled ones; onLayout measures them
     * again at their exact scaled size. The result is the largest child or the suggested minimum,
     * resolved against the specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        int maxWidth = 0;
        int count = getChildCount();
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        
        // Scaling rate
        if (mOrgWidth == 0){
            mScaleX = 1.0f;
        }
        else{
            mScaleX = specSizeW / (float)mOrgWidth;
        }
        
        if (mOrgHeight == 0){
            mScaleY = 1.0f;
        }
        else{
            mScaleY = specSizeH / (float)mOrgHeight;
        }
        
        for (int i = 0; i < count; i++){
            View child = getChildAt(i);
            if (child.getVisibility() != GONE){
                // Requires MarginLayoutParams, which FixedLayoutParams extends.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(maxHeight, heightMeasureSpec));
    }
    
    /**
     * Layout information for child views of a FixedLayout 
     */
    public static class FixedLayoutParams extends MarginLayoutParams{
        /**
         * The X location of the child within the container.
         */
        @ViewDebug.ExportedProperty
        public int posX;
        /**
         * The Y location of the child within the container.
         */
        @ViewDebug.ExportedProperty
        public int posY;
        
        /**
         * Creates a new set of layout parameters. The values are extracted from the supplied
         * attributes set and context.
         * 
         * @param c
         * @param attrs
         */
       public FixedLayoutParams(Context c, AttributeSet attrs){
           super(c, attrs);
           
           TypedArray typedArray = c.obtainStyledAttributes(attrs, R.styleable.FixedLayout_Layout);
           posX = typedArray.getDimensionPixelSize(R.styleable.FixedLayout_Layout_posX, 0);
           posY = typedArray.getDimensionPixelSize(R.styleable.FixedLayout_Layout_posY, 0);
           typedArray.recycle();
       }
       
       /**
        * Programmatic parameters start at position 0,0; use setX and setY in design-space pixels.
        */
       public FixedLayoutParams(int w, int h){
           super(w, h);
       }
       
       public FixedLayoutParams(LayoutParams source){
           super(source);
       }
       
       public FixedLayoutParams(MarginLayoutParams source){
           super(source);
       }
       
       /**
        * Takes effect, scaled, at the next layout pass.
        */
       public void setX(int x){
           posX = x;
       }
       
       public void setY(int y){
           posY = y;
       }
    }
}
