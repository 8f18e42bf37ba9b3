package com.tencent.mtt.video.export;

parcelable H5VideoInfo;
