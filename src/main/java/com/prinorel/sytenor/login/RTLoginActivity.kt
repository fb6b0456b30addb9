/*
 * Hosts the login screen: onCreate inflates the layout binding, sets it as content and places a
 * new LoginFragment in its fragment container.
 */
package com.prinorel.sytenor.login

import android.os.Bundle
import app.databinding.LoginBinding
import app.login.LoginFragment
import com.prinorel.sytenor.common.RTActivity

class RTLoginActivity : RTActivity() {

    lateinit var loginBinding: LoginBinding

    /**
     * Reads the lateinit binding, so it must not be called before onCreate assigns it.
     */
    override fun getToolbar() = loginBinding.includeToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginBinding = LoginBinding.inflate(layoutInflater)
        setContentView(loginBinding.getRoot())
        val loginFragment = LoginFragment()
        showFragment(loginFragment, false, loginBinding.fragmentContainer.id)
    }
}
