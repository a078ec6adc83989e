/*
 * Tests the Maven goal end to end. The fields Maven would inject are set through reflection,
 * execute() writes a TLD, and the test reads back classes/META-INF/sample.tld under the build
 * directory and checks its XML text. A second run over a folder holding only a non-class file
 * checks that the rewritten TLD has no tag.
 */
package net.ixnerex.tldbuilder.mojo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.ixnerex.tldbuilder.annotations.TaglibAttribute;
import net.ixnerex.tldbuilder.annotations.TaglibTag;
import net.ixnerex.tldbuilder.enumerations.BodyContent;

import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TldBuilderMojoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The output must contain this class's tag and its single attribute.
	 */
	public static class SampleTag {
		@TaglibTag(shortName = "sample", bodyContent = BodyContent.TAG_DEPENDENT)
		public SampleTag() {
		}

		@TaglibAttribute
		public void setValue(String value) {
		}
	}

	/** Not matched by the includes pattern. */
	public static class OtherTagClass {
		@TaglibTag(shortName = "other")
		public OtherTagClass() {
		}
	}

	/**
	 * Looks the field up on TldBuilderMojo itself, so name must be a field that class declares
	 * rather than inherits, and target must be a TldBuilderMojo.
	 */
	private static void set(Object target, String name, Object value) throws Exception {
		Field field = TldBuilderMojo.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@Test
	public void writesTldFromConfiguredClasses() throws Exception {
		MavenProject project = new MavenProject();
		// The temporary root is the build directory. The classes folder under it is created before
		// execute() runs.
		project.getBuild().setDirectory(tmp.getRoot().getPath());
		tmp.newFolder("classes");
		Map<String, String> params = new HashMap<String, String>();
		// depth should become an init-param. blank, whose value is empty, must not appear at all,
		// as the assertFalse on "blank" checks.
		params.put("depth", "3");
		params.put("blank", "");

		// The classes directory is wherever SampleTag was loaded from, which is the test classes
		// root.
		TldBuilderMojo mojo = new TldBuilderMojo();
		set(mojo, "project", project);
		set(mojo, "classesDirectory", new File(SampleTag.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		set(mojo, "includes", Arrays.asList("**/*Tag.java"));
		set(mojo, "tldFile", "sample.tld");
		set(mojo, "shortName", "s");
		set(mojo, "tLibVersion", "1.0");
		set(mojo, "uri", "http://example.org/s");
		set(mojo, "jspVersion", "9.9");
		set(mojo, "validatorClass", "x.Check");
		set(mojo, "validatorParams", params);
		mojo.execute();

		// Whitespace between tags is removed so the expected strings can be matched on one line
		// whatever the indentation.
		String xml = new String(Files.readAllBytes(new File(tmp.getRoot(), "classes/META-INF/sample.tld").toPath()), "UTF-8")
				.replaceAll(">\\s+<", "><");
		// The 9.9 passed as jspVersion does not show up: the TLD still declares 1.2.
		assertTrue(xml, xml.contains("<tlib-version>1.0</tlib-version><jsp-version>1.2</jsp-version><short-name>s</short-name>"));
		assertTrue(xml, xml.contains("<validator><validator-class>x.Check</validator-class><init-param><param-name>depth</param-name>"
				+ "<param-value>3</param-value></init-param></validator>"));
		assertTrue(xml, xml.contains("<tag><name>sample</name><tag-class>" + SampleTag.class.getCanonicalName()
				+ "</tag-class><body-content>tagdependent</body-content>"));
		// The attribute carries only its name, so required and rtexprvalue are not expected when
		// they are false.
		assertTrue(xml, xml.contains("<attribute><name>value</name></attribute>"));
		assertFalse(xml, xml.contains("blank"));
		// The other annotated class's short name must not appear anywhere in the output.
		assertFalse(xml, xml.contains("other"));

		// Without includes every file is scanned, and a resource whose name has no dot is no class.
		File plain = tmp.newFolder("plain");
		Files.write(new File(plain, "LICENSE").toPath(), "text".getBytes("UTF-8"));
		set(mojo, "classesDirectory", plain);
		set(mojo, "includes", null);
		mojo.execute();
		// The same file is read again after the second run. It must have been rewritten, because
		// the first run's tag is gone.
		xml = new String(Files.readAllBytes(new File(tmp.getRoot(), "classes/META-INF/sample.tld").toPath()), "UTF-8");
		assertFalse(xml, xml.contains("<tag>"));
	}
}
