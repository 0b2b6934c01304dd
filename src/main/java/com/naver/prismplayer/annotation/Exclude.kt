package com.naver.prismplayer.annotation

/**
 * Gson 으로 직렬화하지 않을 필드 표시 (Gson 을 만드는 쪽의 ExclusionStrategy 가 건너뛴다).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Exclude
