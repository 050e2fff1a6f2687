// Fills the drawn shape (a face or feature mask) with white.
void main()
{
    gl_FragColor = vec4(1.0);
}
