/*
 * View contract for a login and registration screen: messages, loading state, and switching
 * between forms.
 */
package com.rendarex.sdk.fragment.loginClive;

import com.rendarex.common.mvp.view.BaseView;

public interface LoginCliveView extends BaseView {

  enum ScreenState {
    LOGIN,
    REGISTER
  }

  void showMessage(String message);

  void setLoading(boolean loading);

  void showLoginForm();

  void showRegisterForm();

  void showForgotPassword();

  void showSocialLogin();
}
