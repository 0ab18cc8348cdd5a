/*
 * Stand-in for cn.weipass.pos.sdk.Sonar, the sonar (sound-wave) module of the POS terminal SDK (a device; the vendor jar
 * is not served). The app opens it and calls nothing on it.
 */
package cn.weipass.pos.sdk;

public class Sonar {
}
