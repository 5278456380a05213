/*
 * Builds one action-bar menu view from a JSON description. A "type" of 2 gives a text item showing
 * "src", 1 gives an icon loaded from the "src" URL through Glide, and any other value gives null.
 * A "badge" adds a red dot or a number. The source JSON is stored as the view's tag, so a click
 * handler can read the item's data back from the view.
 */
package com.fenlara.commentui.iwebview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlara.commentui.R;

import org.json.JSONObject;

public class WebViewMenuCreater {

  /**
   * menuObj must be non-null; only a null context returns null before it is read.
   */
  public static View createWebViewMenu(Context context, JSONObject menuObj){
    if(context==null){
      return null;
    }
    int type =menuObj.optInt("type");
    String src=menuObj.optString("src");
    String badge = menuObj.optString("badge");
    menuObj.optBoolean("tintable",false);
    String textColorStr = menuObj.optString("textColor");
    
    View menuItem = null;
    
    // A missing "type" reads as 0 and falls to default, returning null.
    switch (type) {
			case 2:
				menuItem = LayoutInflater.from(context).inflate(R.layout.item_menu_text, null);

				TextView textview= menuItem.findViewById(R.id.text);
				textview.setText(src);
				if(!TextUtils.isEmpty(textColorStr)) {
					try {
						// An unparsable colour such as "red1" falls back to white; an empty
						// textColor keeps the layout's colour.
						textview.setTextColor(Color.parseColor(textColorStr));
					} catch(Exception e) {
						textview.setTextColor(Color.parseColor("#ffffff"));
					}
				}
				// Width wraps the content and height fills the bar, so items line up across the
				// action bar's height.
				menuItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				break;

			case 1:
				menuItem = LayoutInflater.from(context).inflate(R.layout.item_menu_icon, null);
				Glide.with(context).load(src).into((ImageView) menuItem.findViewById(R.id.icon));
				menuItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				break;

			default:
				return null;
		}
                // Worked: a badge of "0" shows only the red dot, "5" shows the number 5, and an
                // empty badge shows neither. Both layouts must contain red_point and
                // red_point_number.
                if(!TextUtils.isEmpty(badge)){
                  if("0".equals(badge)) {//without number
                    ImageView redPoint = menuItem.findViewById(R.id.red_point);
                    redPoint.setVisibility(View.VISIBLE);
                  } else {//with number
                    TextView withNumber = menuItem.findViewById(R.id.red_point_number);
                    withNumber.setText(badge);
                    withNumber.setVisibility(View.VISIBLE);
                  }
                }
		menuItem.setTag(menuObj);
		return menuItem;
  }
  
}
