// Cases and members of SupportItemAdapter that are library internals merged in by the shrinker (type 1 is a copy of material's navigation-menu adapter and uses its library-internal classes, which can't be had here); nothing in the program creates type 1; kept word for word; not in the build.
package app.booking.ui

import androidx.core.view.ViewCompat
import com.google.android.material.internal.NavigationMenuItemView

class SupportItemAdapter_rest : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    constructor(menuPresenter: M5.t_2) : super() {
        this.type = 1
        context = menuPresenter
        items = ArrayList<Any?>()

        prepareMenuItems()
    }

    fun prepareMenuItems() {
        if (hasMorePages) {
            return
        }
        hasMorePages = true
        // Prepare list of menu items for display
        val menuItems = items as ArrayList<Any?>
        menuItems.clear()
        menuItems.add(M5.m_2())

        val activeMenuPresenter = context as M5.t_2
        var subheaderGroup = -1
        var subheaderAddedCount = 0
        var groupDividerAdded = false
        val totalSize = activeMenuPresenter.c.l().size
        for (mi in 0 until totalSize) {
            val item = activeMenuPresenter.c.l()[mi] as m.n_2
            if (item.isChecked) {
                selectMenuItem(item)
            }
            if (item.isCheckable) {
                item.g(false)
            }
            if (item.hasSubMenu()) {
                val subMenu = item.E
                if (subMenu.hasVisibleItems()) {
                    if (mi != 0) {
                        menuItems.add(M5.o_2(activeMenuPresenter.Q, 0))
                    }
                    menuItems.add(M5.p(item))
                    var subItemsHaveIcon = false
                    val subMenuStart = menuItems.size
                    val subMenuSize = subMenu.f.size
                    for (childMi in 0 until subMenuSize) {
                        val childItem = subMenu.getItem(childMi) as m.n_2
                        if (childItem.isVisible) {
                            if (!subItemsHaveIcon && childItem.icon != null) {
                                subItemsHaveIcon = true
                            }
                            if (childItem.isCheckable) {
                                childItem.g(false)
                            }
                            if (item.isChecked) {
                                selectMenuItem(item)
                            }
                            menuItems.add(M5.p(childItem))
                        }
                    }
                    if (subItemsHaveIcon) {
                        appendTransparentIconIfMissing(subMenuStart, menuItems.size)
                    }
                }
            } else {
                val groupId = item.b
                if (groupId != subheaderGroup) {
                    subheaderAddedCount = menuItems.size
                    groupDividerAdded = item.icon != null
                    if (mi != 0) {
                        ++subheaderAddedCount
                        menuItems.add(M5.o_2(activeMenuPresenter.Q, activeMenuPresenter.Q))
                    }
                } else if (!groupDividerAdded && item.icon != null) {
                    appendTransparentIconIfMissing(subheaderAddedCount, menuItems.size)
                    groupDividerAdded = true
                }
                val textItem = M5.p(item)
                textItem.b = groupDividerAdded
                menuItems.add(textItem)
                subheaderGroup = groupId
            }
        }
        hasMorePages = false
    }

    fun selectMenuItem(menuItem: m.n_2) {
        val checkedItem = listener as m.n_2?
        if (checkedItem === menuItem || !menuItem.isCheckable) {
            return
        }
        if (checkedItem != null) {
            checkedItem.setChecked(false)
        }
        listener = menuItem
        menuItem.setChecked(true)
    }

    private fun appendTransparentIconIfMissing(startItemPosition: Int, endItemPosition: Int) {
        val menuItems = items as ArrayList<*>
        for (i in startItemPosition until endItemPosition) {
            val textOnlyItem = menuItems[i] as M5.p
            textOnlyItem.b = true
        }
    }

    override fun getItemCount(): Int {
        return when (type) {
            1 -> {
                (items as ArrayList<*>).size
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (type) {
            1 -> {
                val item = (items as ArrayList<*>)[position] as M5.n_2

                if (item is M5.o_2) {
                    return 2
                }

                if (item is M5.m_2) {
                    return 3
                }

                if (item is M5.p) {
                    return if (!item.a.hasSubMenu()) {
                        0
                    } else 1
                }

                throw RuntimeException("Unknown item type.")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            1 -> {
                val activeMenuPresenter = context as M5.t_2

                val holder: RecyclerView.ViewHolder? = when (viewType) {
                    0 -> {
                        val itemView = activeMenuPresenter.f.inflate(2131558448, parent, false)
                        val normalHolder = M5.r_2(itemView)
                        normalHolder.itemView.setOnClickListener(activeMenuPresenter.S)
                        normalHolder
                    }

                    1 -> M5.k_2(activeMenuPresenter.f.inflate(2131558451, parent, false))
                    2 -> M5.k_2(activeMenuPresenter.f.inflate(2131558450, parent, false))
                    3 -> M5.k_2(activeMenuPresenter.b)
                    else -> null
                }
                return holder!!
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (type) {
            1 -> {
                val itemHolder = holder as M5.s_2
                if (itemHolder is M5.r_2) {
                    val itemView = itemHolder.itemView as NavigationMenuItemView
                    val actionArea = itemView.B
                    if (actionArea != null) {
                        actionArea.removeAllViews()
                    }
                    itemView.A.setCompoundDrawables(null, null, null, null)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            1 -> {
                val itemHolder = holder as M5.s_2
                val itemViewType = getItemViewType(position)
                val menuItems = items as ArrayList<*>
                val activeMenuPresenter = context as M5.t_2
                if (itemViewType != 0) {
                    if (itemViewType != 1) {
                        if (itemViewType == 2) {
                            val separatorItem = menuItems[position] as M5.o_2
                            itemHolder.itemView.setPadding(
                                activeMenuPresenter.I, separatorItem.a,
                                activeMenuPresenter.J, separatorItem.b
                            )
                        }
                    } else {
                        val subheader = itemHolder.itemView as TextView
                        subheader.text = (menuItems[position] as M5.p).a.e
                        subheader.setTextAppearance(activeMenuPresenter.g)
                        subheader.setPadding(
                            activeMenuPresenter.K, subheader.paddingTop,
                            activeMenuPresenter.L, subheader.paddingBottom
                        )
                        val subheaderColor = activeMenuPresenter.h
                        if (subheaderColor != null) {
                            subheader.setTextColor(subheaderColor)
                        }
                        ViewCompat.setAccessibilityDelegate(subheader, M5.l_2(this, position, true))
                    }
                } else {
                    val itemView = itemHolder.itemView as NavigationMenuItemView
                    itemView.setIconTintList(activeMenuPresenter.B)
                    itemView.setTextAppearance(activeMenuPresenter.y)
                    val textColor = activeMenuPresenter.A
                    if (textColor != null) {
                        itemView.setTextColor(textColor)
                    }
                    val itemBackground = activeMenuPresenter.C
                    itemView.background = if (itemBackground != null) {
                        itemBackground.constantState!!.newDrawable()
                    } else null
                    val itemForeground = activeMenuPresenter.D
                    if (itemForeground != null) {
                        itemView.foreground = itemForeground.constantState!!.newDrawable()
                    }
                    val textItem = menuItems[position] as M5.p
                    itemView.setNeedsEmptyIcon(textItem.b)
                    val horizontalPadding = activeMenuPresenter.E
                    val verticalPadding = activeMenuPresenter.F
                    itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                    itemView.setIconPadding(activeMenuPresenter.G)
                    if (activeMenuPresenter.M) {
                        itemView.setIconSize(activeMenuPresenter.H)
                    }
                    itemView.setMaxLines(activeMenuPresenter.O)
                    itemView.z = activeMenuPresenter.z
                    itemView.a(textItem.a)
                    ViewCompat.setAccessibilityDelegate(itemView, M5.l_2(this, position, false))
                }
            }
        }
    }
}
