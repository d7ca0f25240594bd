/*
 * Shows a welcome screen after install with a banner ad, a message naming the app and two buttons.
 * The first button opens the system live wallpaper picker. On newer platforms it preselects
 * LiveWallpaper. On older ones it shows a toast asking the user to pick it. The second button
 * opens Settings in a new task. Each button finishes this activity right after starting its
 * target, so the welcome screen does not stay on the back stack.
 */
package com.valnevo.bokehs;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AppRedirection extends Activity
{  
  String appName;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_app_redirect);
    
    // Read once here and reused by the message text and by the toast in the older-platform branch.
    appName = getString(R.string.app_name);
    
    AdView adView = (AdView)this.findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
    
    TextView tv = (TextView)findViewById(R.id.simpletext);
    tv.setText("Thank you for installing '" + appName +"' live wallpaper! \n\nTap 'Set Wallpaper' and select it from the following screen to use it or tap 'Settings' to customize your wallpaper."); 
    
    Button wallpaperButton = (Button)findViewById(R.id.button1);
    wallpaperButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent();
        
        // ICE_CREAM_SANDWICH_MR1 is API 15, so API 16 and up get the direct-preview action with a
        // component extra. API 15 and below fall back to the generic chooser, which cannot
        // preselect a wallpaper, hence the toast.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) 
        {
          // The wallpaper service's package and canonical class name together form the
          // ComponentName that the picker opens.
          final String packageName = LiveWallpaper.class.getPackage().getName();  
            final String className = LiveWallpaper.class.getCanonicalName();  
          intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
          intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, className));
        } 
        else 
        {
          intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
          Toast.makeText(getApplicationContext(), "Please select '" + appName + "'!", Toast.LENGTH_LONG).show();
        }
        // The activity finishes right after launching the picker, so leaving the picker returns to
        // whatever was beneath this screen.
        startActivityForResult(intent, 0);  
        finish();
      }
    });
    
    Button settingsButton = (Button)findViewById(R.id.button2);
    settingsButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent(getBaseContext(), Settings.class);
        // Settings is started in its own task, as in LiveWallpaper.openSettings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
      }
    });
    
  }

  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

}
