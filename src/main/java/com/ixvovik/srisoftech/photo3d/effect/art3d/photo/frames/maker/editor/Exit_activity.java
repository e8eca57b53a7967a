/*
 * Exit screen with four icons that each open a store details page, a yes button that closes the
 * screen, and a no button that returns to Launchpage. Every button follows the same pattern. On
 * click it loads a fresh clickanim animation, starts it on the clicked view, and performs its
 * action only in onAnimationEnd, so the action waits until the animation has played. The four icon
 * handlers differ only in the market URI they open.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities.Launchpage;

public class Exit_activity extends AppCompatActivity {

    /**
     * The four store-link icons and the two answer buttons, all looked up once in onCreate from
     * activity_exit_activity.
     */
    ImageView firstAppIcon;
    ImageView secondAppIcon;
    ImageView thirdAppIcon;
    ImageView fourthAppIcon;
    TextView yesButton;
    TextView noButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_activity);

        // The casts rely on these ids being an ImageView and a TextView in the layout. A missing
        // id gives null, and the setOnClickListener calls below would then throw.
        firstAppIcon = (ImageView) findViewById(R.id.install);
        secondAppIcon = (ImageView) findViewById(R.id.install1);
        thirdAppIcon = (ImageView) findViewById(R.id.install2);
        fourthAppIcon = (ImageView) findViewById(R.id.install3);
        yesButton = (TextView) findViewById(R.id.yes);
        noButton = (TextView) findViewById(R.id.no);


        firstAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new Animation is loaded on each click, so a repeated click restarts the blink
                // with its own listener.
                final Animation blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                firstAppIcon.startAnimation(blinkAnim);
                blinkAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            // Opens the details page through an ACTION_VIEW intent on a market
                            // URI. If no app handles it, startActivity throws, the exception is
                            // only printed, and the user stays on this screen.
                            Uri uri = Uri.parse("market://details?id=com.example.moreapps.first");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        });

        secondAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as the first icon, for the second store link.
                final Animation blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                secondAppIcon.startAnimation(blinkAnim);
                blinkAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            // Only the package id in the URI differs from the first icon's
                            // handler; a failure is handled the same way.
                            Uri uri = Uri.parse("market://details?id=com.example.moreapps.second");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        });
        thirdAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as the first icon, for the third store link.
                final Animation blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                thirdAppIcon.startAnimation(blinkAnim);
                blinkAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            // The launch is wrapped in the same try, so a missing handler for the
                            // URI leaves this screen open.
                            Uri uri = Uri.parse("market://details?id=com.example.moreapps.third");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        });

        fourthAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as the first icon, for the fourth store link.
                final Animation blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                fourthAppIcon.startAnimation(blinkAnim);
                blinkAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            // Last of the four links; like the others, it leaves this activity
                            // running under the opened page.
                            Uri uri = Uri.parse("market://details?id=com.example.moreapps.fourth");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation plays fully before finish(), so the button visibly blinks before
                // the screen closes.
                final Animation blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                yesButton.startAnimation(blinkAnim);
                blinkAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only this activity is finished; whatever activity lies below it in the
                        // task is shown again.
                        finish();

                    }
                });

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same animation pattern as the other buttons, but this one leads back into the
                // app.
                final Animation blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                noButton.startAnimation(blinkAnim);
                blinkAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Launchpage is started before finish(), so the exit screen does not stay
                        // in the back stack.
                        Intent i = new Intent(getApplicationContext(), Launchpage.class);
                        startActivity(i);
                        finish();

                    }
                });

            }
        });
    }
}
