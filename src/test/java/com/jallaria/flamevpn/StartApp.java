/*
 * launch creates the manifest's providers first and then starts the activity named by the
 * package's launch intent, taking it through its full setup. FlameVpnTest reuses both helpers.
 * start takes the resulting screen, prints its visible view tree depth first with ids and texts,
 * and draws its decor view into a bitmap. With native graphics on, that bitmap holds real pixels,
 * and it is saved as the PNG.
 */
package com.jallaria.flamevpn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a launcher does: `mvn -q test -Dtest=StartApp`.
 * It prints the views of the first screen and writes a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Android creates the manifest's content providers at process start; Robolectric does not. */
    static void createProviders() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills the providers array and GET_META_DATA adds each provider's
        // meta-data, which providers read when they are created.
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo info : providers) {
            // Each provider class is loaded by name and created with its manifest ProviderInfo, so
            // its authority and meta-data match what Android would pass.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class))
                    .create(info);
        }
    }

    static ActivityController<? extends Activity> launch() throws Exception {
        createProviders();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launch intent resolves the manifest's main launcher activity, so the test never
        // names the first screen's class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getClass().getName() + " under "
                + activity.getApplication().getClass().getName());
        print(root, "");
        // The size comes from the layout pass that setup ran. createBitmap throws if either
        // dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under GraphicsMode NATIVE, draw rasterizes the view tree into the bitmap's pixels.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped along with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id print nothing here; others print their entry name, such as "
        // #fvAcceptView".
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces to the indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
