/*
 * Empty subclass of the AndroidX FileProvider that adds no behavior of its own.
 */
package secret.message.secretmessage;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
