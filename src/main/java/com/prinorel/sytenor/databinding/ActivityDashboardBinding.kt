package com.prinorel.sytenor.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import app.network.ToolbarBinding
import com.google.android.material.navigation.NavigationView

// Binding of activity_dashboard, filled by RTDashboardActivity from the views it looks up: the drawer, the content
// frame, the toolbar (with the menu and notification buttons), the side menu and its version text.
class ActivityDashboardBinding(
    private val rootView: DrawerLayout,
    @JvmField val contentFrame: FrameLayout,
    @JvmField val drawerLayout: DrawerLayout,
    @JvmField val includeToolbar: ToolbarBinding,
    @JvmField val menuButton: ImageView,
    @JvmField val notificationButton: ImageView,
    @JvmField val navigationView: NavigationView,
    @JvmField val versionText: TextView
) : ViewBinding {
    override fun getRoot(): DrawerLayout = rootView
}
