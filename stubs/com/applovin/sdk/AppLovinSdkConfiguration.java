// Stand-in for the AppLovin SDK's configuration (an ad service, not rebuilt): the project reads nothing of it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
