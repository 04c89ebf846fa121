package com.dalbevel.model

/**
 * An app store channel with its blue and red channel codes.
 */
data class ChannelBean(
    var channelName: String,
    var blueChannelCode: String,
    var redChannelCode: String
)
