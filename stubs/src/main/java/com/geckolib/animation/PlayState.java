// Stand-in for GeckoLib 5's PlayState.
package com.geckolib.animation;

public enum PlayState { CONTINUE, STOP }
