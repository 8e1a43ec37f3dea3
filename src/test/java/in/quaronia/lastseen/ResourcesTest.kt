/*
 * Checks that generated resource ids and view bindings match the packaged resources. The first
 * test walks every nested class of R by reflection and asks Resources for each id's type and entry
 * name. The second inflates each activity binding under the app theme and checks that no bound
 * view field is null.
 */
package `in`.quaronia.lastseen

import android.view.ContextThemeWrapper
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import `in`.quaronia.lastseen.databinding.ActivityAboutBinding
import `in`.quaronia.lastseen.databinding.ActivityContactsBinding
import `in`.quaronia.lastseen.databinding.ActivityEulaBinding
import `in`.quaronia.lastseen.databinding.ActivityMainBinding
import `in`.quaronia.lastseen.databinding.ActivitySettingsBinding

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun everyFieldOfRResolvesToTheResourceOfItsNameAndType() {
        val res = app.resources
        R::class.java.declaredClasses.forEach { type ->
            type.fields.forEach { field ->
                val id = field.getInt(null)
                assertEquals(type.simpleName, res.getResourceTypeName(id))
                // Resource entry names may contain dots where R field names use underscores, so an
                // entry named Theme.LastSeen must match the field Theme_LastSeen.
                assertEquals(field.name, res.getResourceEntryName(id).replace('.', '_'))
            }
        }
    }

    @Test
    fun eachBindingInflatesItsLayoutWithAllItsViews() {
        // Inflating under the app theme lets theme attributes in the layouts resolve as they would
        // in the running app.
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_LastSeen))
        val bindings: List<ViewBinding> = listOf(
            ActivityMainBinding.inflate(inflater), ActivityAboutBinding.inflate(inflater),
            ActivitySettingsBinding.inflate(inflater), ActivityEulaBinding.inflate(inflater),
            ActivityContactsBinding.inflate(inflater)
        )
        bindings.forEach { binding ->
            binding.javaClass.fields.forEach { assertNotNull(binding.javaClass.simpleName + "." + it.name, it.get(binding)) }
            assertNotNull(binding.root)
        }
    }
}
