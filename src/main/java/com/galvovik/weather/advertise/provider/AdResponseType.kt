/*
 * Lists four ad response kinds: unknown, image and two video variants.
 */
package com.galvovik.weather.advertise.provider

enum class AdResponseType {
  AD_TYPE_UNKNOWN,
  AD_TYPE_IMAGE,
  AD_TYPE_VIDEO,
  AD_TYPE_VIDEO_NO_CB
}
