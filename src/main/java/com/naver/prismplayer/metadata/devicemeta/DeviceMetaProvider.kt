package com.naver.prismplayer.metadata.devicemeta

import io.reactivex.Single

/**
 * DeviceMeta 에 대한 정보를 획득하는 DeviceMetaProvider 구성에 대해서 정의한 인터페이스이다.
 *
 * 단말 제조사별로 단말 메타 전달방법이 다를 수 있으므로 각 단말에 따른 구성을 정의할 수 있다.
 */
interface DeviceMetaProvider {

    /**
     * Device Meta 를 반환한다.
     * Meta data 반환 방법은 [DeviceMetaProvider] 를 구현하는 클래스로 결정한다.
     * 기본 구현은 [findDeviceMeta] 결과를 전달하며, 결과가 없으면 [DeviceMetaException] 으로 실패한다.
     */
    fun loadDeviceMeta(modelName: String): Single<String> {
        // The lookup runs only on subscription, so the thread choice is left to the subscriber;
        // nothing is read until then.
        return Single.create<String> { emitter ->
            if (!emitter.isDisposed) {
                val result = findDeviceMeta(modelName)
                // A null result becomes an error rather than an empty string, so callers must
                // handle DeviceMetaException.
                if (result == null) {
                    emitter.onError(DeviceMetaException("Not found device meta with deviceModel=$modelName"))
                } else {
                    emitter.onSuccess(result)
                }
            }
        }
    }

    /**
     * Device Meta 를 반환한다.
     * Meta data 반환 방법은 [DeviceMetaProvider] 를 구현하는 클래스로 결정한다.
     *
     */
    fun findDeviceMeta(modelName: String): String?

}
