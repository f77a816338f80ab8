package principal.perfil

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Seed
import mx.valrofen.pixancloud.AppTest
import mx.valrofen.pixancloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import principal.Principal
import principal.perfil_usuario.PerfilUsuario

class PerfilTest : AppTest() {

    private fun text(activity: Principal, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Sets the EditText content directly. No key events are sent.
     */
    private fun type(activity: Principal, id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    /**
     * confirmation defaults to password, so a single argument gives a matching pair. The
     * confirmation field is filled before btnGuardarPerfil is clicked.
     */
    private fun savePassword(activity: Principal, password: String, confirmation: String = password) {
        type(activity, R.id.txtPassword, password)
        type(activity, R.id.txtConfirmPassword, confirmation)
        click(activity.findViewById(R.id.btnGuardarPerfil))
    }

    /**
     * Looks for the row in the latest dialog's recyclerHora whose lblHora equals text and clicks
     * it. The `return` inside the lambda leaves choose itself, which Kotlin allows only because
     * rows is inline. If no row matches, the AssertionError makes the missing option fail the
     * test.
     */
    private fun choose(text: String) {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerHora)
        rows(list) { row -> if (row.findViewById<TextView>(R.id.lblHora).text == text) return click(row) }
        throw AssertionError("$text not offered")
    }

    /**
     * Signs in as the owner and opens the personal-data screen through imgDatos.
     */
    private fun misDatos(): Principal {
        val activity = principal()
        click(activity.imgDatos!!)
        return activity
    }

    /**
     * Reads the owner's stored "direccion" map afresh on every call, so it reflects the latest
     * save.
     */
    private fun direccion() = Seed.documents["Propietarios/prop-ana"]!!["direccion"] as Map<*, *>

    /**
     * The app's saved-credentials preferences file, looked up under the name "cerdencialUser"
     * exactly as spelled.
     */
    private fun savedCredentials() = RuntimeEnvironment.getApplication().getSharedPreferences("cerdencialUser", 0)

    @Test
    fun ownerEditsAndSavesTheProfile() {
        val activity = misDatos()
        assertEquals("Ana", text(activity, R.id.txtNombre))
        assertEquals("López", text(activity, R.id.txtApellidos))
        assertEquals("20/05/1988", text(activity, R.id.txtNacimiento))
        assertEquals("Arquitecta", text(activity, R.id.txtOcupacion))
        assertEquals("ana@example.mx", text(activity, R.id.txtEmail))
        assertEquals("México", text(activity, R.id.txtPais))
        assertEquals("Jalisco", text(activity, R.id.txtEstado))
        assertEquals("Guadalajara", text(activity, R.id.txtMunicipio))
        // While the country has a catalogue of states, the free-text state field stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txtEstado_personalizado).visibility)
        // Phones are compared as a set, so the order of the rows does not matter.
        assertEquals(setOf("Casa 3331234567", "Celular 3339876543"),
            rows(activity.findViewById(R.id.recyclerTelefonos)) { it.findViewById<TextView>(R.id.lblTitulo).text.toString() + " " + it.findViewById<TextView>(R.id.txtTelefono).text }.toSet())
        assertFalse(activity.findViewById<View>(R.id.txtOcupacion).isEnabled)

        click(activity.findViewById(R.id.imgEdit))
        assertTrue(activity.findViewById<View>(R.id.txtOcupacion).isEnabled)
        type(activity, R.id.txtOcupacion, "Diseñadora")
        click(activity.findViewById(R.id.txtEstado))
        choose("Nuevo León")
        click(activity.findViewById(R.id.txtMunicipio))
        choose("Monterrey")
        // The state is picked before the municipality, because the municipality list offered
        // depends on the chosen state.
        click(activity.findViewById(R.id.btnGuardarPerfil))

        val info = Seed.documents["Propietarios/prop-ana"]!!["info"] as Map<*, *>
        assertEquals("Diseñadora", info["ocupacion"])
        // The phones were not touched, yet they are saved again as a map from label to number.
        assertEquals(mapOf("Casa" to "3331234567", "Celular" to "3339876543"), info["telefonos"])
        assertEquals(listOf(143L, 19L, 27L), listOf(direccion()["pais"], direccion()["estado"], direccion()["municipio"]))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Accepting the confirmation dialog returns the screen to read-only.
        click(ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnAceptar))
        assertFalse(activity.findViewById<View>(R.id.txtOcupacion).isEnabled)
    }

    @Test
    fun aProfileWithoutPhonesSavesAndANewStateDropsTheMunicipality() {
        (Seed.documents["Propietarios/prop-ana"]!!["info"] as MutableMap<*, *>).remove("telefonos")
        val activity = misDatos()
        click(activity.findViewById(R.id.imgEdit))
        click(activity.findViewById(R.id.txtEstado))
        choose("Nuevo León")
        click(activity.findViewById(R.id.btnGuardarPerfil))
        // A profile without phones saves an empty map rather than leaving the field out.
        assertEquals(emptyMap<String, Any>(), (Seed.documents["Propietarios/prop-ana"]!!["info"] as Map<*, *>)["telefonos"])
        // Choosing a new state resets the stored municipio to 0 because no municipality was picked
        // for it.
        assertEquals(listOf(19L, 0L), listOf(direccion()["estado"], direccion()["municipio"]))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anotherCountryTakesFreeTextStateAndMunicipality() {
        val activity = misDatos()
        click(activity.findViewById(R.id.imgEdit))
        click(activity.findViewById(R.id.txtPais))
        choose("Colombia")
        // Outside the catalogue country, the state picker is hidden and the free-text fields take
        // over.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txtEstado).visibility)
        type(activity, R.id.txtEstado_personalizado, "Antioquia")
        type(activity, R.id.txtMunicipio_personalizado, "Medellín")
        click(activity.findViewById(R.id.btnGuardarPerfil))
        // estado is stored as 0 and the typed names go into the *_personalizado fields.
        assertEquals(listOf(47L, 0L, "Antioquia", "Medellín"),
            listOf(direccion()["pais"], direccion()["estado"], direccion()["estado_personalizado"], direccion()["municipio_personalizado"]))
    }

    @Test
    fun cancelReloadsTheStoredProfile() {
        val activity = misDatos()
        click(activity.findViewById(R.id.imgEdit))
        type(activity, R.id.txtOcupacion, "Otra")
        // Cancel throws away the typed value, shows the stored one again and hides the save
        // button.
        click(activity.findViewById(R.id.btnCancelar))
        assertEquals("Arquitecta", text(activity, R.id.txtOcupacion))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnGuardarPerfil).visibility)
    }

    @Test
    fun passwordsMustBeLongEnoughAndMatchOnBothProfiles() {
        // Both screens are created up front. The staff one is opened through `also` so both loop
        // items are ready.
        for (activity in listOf(misDatos(), principal(STAFF, "secreto2", "Usuario").also { click(it.imgDatos!!) })) {
            click(activity.findViewById(R.id.imgEdit))
            savePassword(activity, "abc")
            assertEquals("La contraseña es muy corta", ShadowToast.getTextOfLatestToast())
            savePassword(activity, "abcdefh", "abcdefg")
            assertEquals("La contraseña no coincide", ShadowToast.getTextOfLatestToast())
        }
        // Both stored passwords are unchanged, so neither validation failure ever reached
        // updatePassword.
        assertEquals("secreto1", Seed.accounts[OWNER]!!["password"])
        assertEquals("secreto2", Seed.accounts[STAFF]!!["password"])
    }

    @Test
    fun aFailedPasswordChangeIsToldOnBothProfiles() {
        for (activity in listOf(misDatos(), principal(STAFF, "secreto2", "Usuario").also { click(it.imgDatos!!) })) {
            click(activity.findViewById(R.id.imgEdit))
            // With offline set, updatePassword fails. It is cleared at the end of each iteration
            // so it does not leak into the next profile or into the reads that follow.
            Seed.offline = true
            savePassword(activity, "nueva789")
            assertEquals("No se pudo cambiar la contraseña", ShadowToast.getTextOfLatestToast())
            Seed.offline = false
        }
        assertEquals("secreto1", Seed.accounts[OWNER]!!["password"])
        assertEquals("secreto2", Seed.accounts[STAFF]!!["password"])
    }

    @Test
    fun ownerChangesThePasswordAndLogsOut() {
        val activity = misDatos()
        click(activity.findViewById(R.id.imgEdit))
        savePassword(activity, "nueva123")
        assertEquals("nueva123", Seed.accounts[OWNER]!!["password"])
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // Seeds a saved user so the test can show that logging out empties the preferences.
        savedCredentials().edit().putString("usuario", OWNER).commit()
        click(activity.findViewById(R.id.btnCerrarSesion))
        // Only the other phone's token remains: logging out removes this device's token and keeps
        // the others.
        assertEquals(listOf("token-de-otro-telefono"), list("Propietarios/prop-ana", "devices").map { it["token"] })
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(savedCredentials().all.isEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun staffProfileChangesThePasswordAndLogsOut() {
        val activity = principal(STAFF, "secreto2", "Usuario")
        click(activity.imgDatos!!)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is PerfilUsuario)
        assertEquals(listOf("Luis", "Pérez", "luis@example.mx"), listOf(R.id.txtNombre, R.id.txtApellidos, R.id.txtEmail).map { text(activity, it) })
        // The staff document lists exactly one device, the token from AppTest.
        assertEquals(listOf(token), list("Usuarios/usr-luis", "devices").map { it["token"] })

        click(activity.findViewById(R.id.imgEdit))
        savePassword(activity, "nueva456")
        assertEquals("nueva456", Seed.accounts[STAFF]!!["password"])
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        click(activity.findViewById(R.id.btnCerrarSesion))
        // Once the staff profile logs out, its devices list is empty.
        assertEquals(emptyList<Any>(), list("Usuarios/usr-luis", "devices"))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(activity.isFinishing)
    }
}
