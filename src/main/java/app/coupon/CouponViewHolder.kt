package app.coupon

import androidx.recyclerview.widget.RecyclerView

// Row of a coupon in the apply-coupon list.
class CouponViewHolder(val adapter: CouponAdapter, val binding: CouponItemBinding) :
    RecyclerView.ViewHolder(binding.root)
