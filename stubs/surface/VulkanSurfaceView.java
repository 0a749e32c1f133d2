package surface;

import android.content.Context;
import android.view.View;

/** Stands in for the Naver map SDK's Vulkan surface view (renamed, not served): a plain view. */
public class VulkanSurfaceView extends View {
    public VulkanSurfaceView(Context context) {
        super(context);
    }
}
