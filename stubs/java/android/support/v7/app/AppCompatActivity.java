// Stand-in for Jetifier's part of an Android build: uCrop 2.2.0 is built on the old support library, which an Android build maps to AndroidX; its crop activity's base class is mapped here, so the app's crop intent can name that activity.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
