package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

// 라이브 커머스 NAVER 타입의 고객사 설정 정보
class ShoppingLiveNaverDefaultCustomConfigInfo {
    // 서비스 설정 정보
    val serviceConfig = ShoppingLiveServiceConfigResult(
        serviceType = "naver"
    )

    // 상품형 라이브 고객사별 설정 기본 정보.
    val productConfig = ShoppingLiveProductConfigResult(
        // 로그 설정
        log = ShoppingLiveLogResult(
            viewHost = "",
            eventHost = "",
            abLogEnable = false
        ),
        // 채널 프로파일
        channelProfile = ShoppingLiveChannelProfileResult(
            logoImage = true
        ),
        // 대문 이미지 관련
        bridge = ShoppingLiveBridgeResult(
            imagePreload = true,
            imagePreviewUi = true
        ),
        // 방송 시간 표시
        broadcastTime = ShoppingLiveUseFeatureResult(
            use = true
        ),
        comment = ShoppingLiveCommentResult(
            use = true
        ),
        // 채팅
        chat = ShoppingLiveChatResult(
            loginType = "login",
            onBoard = ShoppingLiveLoginTypeUseFeatureResult(
                use = true,
                loginType = "login"
            )
        ),
        // 문의하기
        contact = ShoppingLiveContactResult(
            button = ShoppingLiveLoginTypeUseFeatureResult(
                use = true,
                loginType = "login"
            )
        ),
        like = ShoppingLiveLikeResult(
            loginType = "login"
        ),
        // 상품 노출 관련 결과
        product = ShoppingLiveProductItemsResult(
            itemCount = true,
            webinar = true,
            productHistory = null
        ),
        // 프로모션 관련 초기 구성 결과.
        promotion = ShoppingLivePromotionResultInitConfigResult(
            guide = true,
            inquiry = true,
            vote = true,
        ),
        // 상품 결제를 사용할지 여부
        purchase = ShoppingLiveUseFeatureResult(
            use = true
        ),
        // 홈쇼핑 좋아요 기능 사용 여부
        homeShoppingLike = ShoppingLiveUseFeatureResult(
            use = true
        ),
        // 쇼핑라이브 좋아요 기능 사용 여부
        shoppingLiveLike = ShoppingLiveUseFeatureResult(
            use = true
        ),
        // 좋아요 애니메이션 사용 여부
        likeAnimation = ShoppingLiveUseFeatureResult(
            use = true
        ),
        // 스와이프 설정
        swipe = ShoppingLiveSwipeResult(
            pdp = ShoppingLiveSwipeTypeUseFeatureResult(
                use = true,
                default = "LATEST",
                liveOnly = "ALL"
            ),
            webinar = ShoppingLiveSwipeTypeUseFeatureResult(
                use = true,
                default = "LATEST",
                liveOnly = "ALL"
            ),
        ),
        // 더보기 버튼 표시
        moreButton = ShoppingLiveUseFeatureResult(
            use = true
        ),
        // 배너 일시 정지 사용 여부
        mainBannerPause = ShoppingLiveUseFeatureResult(
            use = true
        ),
        // 방송 관련 설정
        viewerStatistics = ShoppingLiveBroadcastResult(
            onAir = ShoppingLiveLoginTypeUseFeatureResult(
                use = true,
                loginType = "login",
            )
        ),
        // 콘텐츠 레이어 관련 설정
        contentLayer = ShoppingLiveContentLayerResult(
            adProductWebLink = ShoppingLiveUseFeatureResult(
                use = true
            ),
            useTitleMultiline = ShoppingLiveUseFeatureResult(
                use = true
            )
        ),
        // 시청자 리워드 관련
        viewerReward = ShoppingLiveViewerRewardResult(
            use = true
        )
    )
}
