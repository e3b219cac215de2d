/*
 * Collects app-wide constants: portal URLs, activity request codes, push payload field names, and
 * the SharedPreferences file name and keys.
 */
package com.talredor.compensa.presentation.base.constants

object GlobalConstants {

    const val BASE_DOMAIN  = "compensation-portal.example"
    const val SAML_BASE_DOMAIN = "https://saml.compensation-portal.example/SSOCLIENT/login.ashx"
    /**
     * The template resolves at compile time because BASE_DOMAIN is itself const.
     */
    const val PATH_LOGIN = "https://www.$BASE_DOMAIN/login.aspx"
    const val PATH_LOGIN_REGISTRO = "https://www.compensation-portal.example/Public/Registro.aspx"
    const val PATH_REGISTER_TIME = "registrohorario/index"

    /**
     * Computed on each read; it returns the SAML login URL, not PATH_LOGIN.
     */
    val loginPath: String
        get() = SAML_BASE_DOMAIN

    const val PATH_PRIVACY_POLICY =  "https://www.$BASE_DOMAIN/Public/PrivacyPolicy.html"

    /**
     * These are plain val arrays, since const allows only primitives and String.
     */
    val EXCEPTIONS_URL = arrayOf("partner-auto.example","campus-portal.","microsoftonline.com")
    val EXCEPTIONS_URL_OUT = arrayOf("&OutAPP")


    /**
     * The three activity request codes hold distinct values.
     */
    const val INPUT_FILE_REQUEST_CODE = 2
    const val FILE_CHOOSER_RESULT_CODE = 3
    const val TAKE_PICTURE = 1
    const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    const val CHANNEL_ID = "fcm_default_channel"

    const val FIREBASE_TYPE = "tipo"
    const val FIREBASE_TITLE = "titulo"
    const val FIREBASE_MESSAGE = "mensaje"

    const val SHARED_PREF = "compensa_pref"
    const val SHARED_USER = "login_nativo_usuario"
    const val SHARED_PASSWORD = "login_nativo_password"
    const val SHARED_REMEMBER = "login_nativo_recordar_credenciales"
    const val SHARED_TOKEN = "token_notificaciones_push"


    const val VIDEO_URL = "VIDEO_URL"
}
