/*
 * Drives the login and password-recovery screens through Robolectric against the seeded accounts
 * that AppTest resets before each test. Most cases fill the email and password fields, tap
 * btnLogin and let the main looper run. They then check which activity was started, what lblError
 * shows and whether a dialog appeared. Recovery cases move from MainActivity to
 * RecuperarContrasena and check the text, visibility and finishing of that screen.
 */
package mx.valrofen.pixancloud

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Seed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import principal.Principal
import recuperar_password.RecuperarContrasena

class LoginTest : AppTest() {

    /**
     * Starts the login screen fresh each time and returns it after the click's queued work has
     * run, since click idles the main looper.
     */
    private fun login(email: String, password: String): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.txtEmail).setText(email)
        activity.findViewById<EditText>(R.id.txtPassword).setText(password)
        click(activity.findViewById(R.id.btnLogin))
        return activity
    }

    @Test
    fun signInOpensTheMainScreenWithTheProfileType() {
        val activity = login(OWNER, "secreto1")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Principal::class.java.name, started.component!!.className)
        assertEquals("Propietario", started.getStringExtra("tipo"))
        // The email is kept under usuario in cerdencialUser, but no pwd key is written.
        val saved = activity.getSharedPreferences("cerdencialUser", Context.MODE_PRIVATE)
        assertEquals(OWNER, saved.getString("usuario", ""))
        assertFalse(saved.contains("pwd"))
    }

    @Test
    fun aFailedProfileReadClosesTheDialog() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.txtEmail).setText(OWNER)
        activity.findViewById<EditText>(R.id.txtPassword).setText("secreto1")
        // Using performClick instead of click leaves the tap's queued work unrun, so Seed.offline
        // is already set when idle runs it. The screen must then close its dialog and show the
        // connection error without navigating.
        activity.findViewById<View>(R.id.btnLogin).performClick()
        Seed.offline = true
        idle()
        assertFalse(activity.dialog.isShowing)
        assertEquals("Revisa la conexión a internet", activity.lblError.text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun wrongPasswordShowsTheError() {
        val activity = login(OWNER, "otra")
        assertEquals("Error de usuario o contraseña", activity.lblError.text.toString())
        assertEquals(View.VISIBLE, activity.lblError.visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withoutNetworkNothingIsTried() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network means the screen must stop before any dialog is created.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = login(OWNER, "secreto1")
        assertEquals("Revisa la conexión a internet", activity.lblError.text.toString())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun anEmptyFieldDoesNothing() {
        // An empty password alone is enough for no dialog and no navigation.
        val activity = login(OWNER, "")
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun savedCredentialsSignInAtStart() {
        // Signs in as STAFF and saves usuario first, so the screen can continue at start without a
        // tap. Idle lets the profile read finish, and STAFF's profile type is Usuario.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(STAFF, "secreto2")
        RuntimeEnvironment.getApplication().getSharedPreferences("cerdencialUser", Context.MODE_PRIVATE).edit()
            .putString("usuario", STAFF).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals("Usuario", shadowOf(activity).nextStartedActivity.getStringExtra("tipo"))
    }

    @Test
    fun recoverPasswordOfARegisteredEmail() {
        val login = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(login.findViewById(R.id.btnRecuperar))
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(RecuperarContrasena::class.java.name, intent.component!!.className)

        // The intent the login screen started is reused, as the system would.
        val activity = Robolectric.buildActivity(RecuperarContrasena::class.java, intent).setup().get()
        activity.txtEmail.setText(OWNER)
        click(activity.btnRecuperar)
        // The expected text keeps its two leading spaces.
        assertEquals("  ENVIADO", activity.lblTexto.text.toString())
        assertEquals(View.VISIBLE, activity.lblEnviado.visibility)
        assertEquals(View.GONE, activity.txtEmail.visibility)
        // A second tap after sending closes the screen.
        click(activity.btnRecuperar)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recoverPasswordOfAnUnknownOrEmptyEmail() {
        val activity = Robolectric.buildActivity(RecuperarContrasena::class.java).setup().get()
        val texto = activity.lblTexto.text.toString()
        // With an empty field, the tap leaves lblTexto unchanged.
        click(activity.btnRecuperar)
        assertEquals(texto, activity.lblTexto.text.toString())

        activity.txtEmail.setText("nadie@example.mx")
        click(activity.btnRecuperar)
        assertTrue(activity.lblTexto.text.startsWith("El correo electrónico ingresado no se encuentra"))
        // An unknown email marks the field with the erroredittext background and keeps it visible.
        assertEquals(R.drawable.erroredittext, shadowOf(activity.txtEmail.background).createdFromResId)
        assertEquals(View.VISIBLE, activity.txtEmail.visibility)

        click(activity.btnRegresar)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pruebaScreenOpensRecoveryFromItsRecoverText() {
        // Prueba opens the same recovery screen as the login screen does.
        val activity = Robolectric.buildActivity(Prueba::class.java).setup().get()
        assertEquals("Iniciar sesión", activity.findViewById<TextView>(R.id.lblIniciar).text.toString())
        click(activity.btnRecuperar)
        assertEquals(RecuperarContrasena::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
