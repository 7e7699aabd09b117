/*
 * Declares SplashActivity as an empty class that extends nothing and has no members.
 */
package com.ixlevio.splash

class SplashActivity
